/*
 * Records mono 16-bit PCM from the microphone on a thread of its own and encodes it to an MP3 file
 * with jump3r as it goes, reporting progress through an optional Handler. start() reads the file
 * path and launches the thread. The recording loop keeps running only while mThread still refers
 * to that thread, so stop() clears mThread and joins until the last frames are flushed and the
 * file is closed. pause() and restore() only flip mIsPause, which the loop checks to drop audio
 * instead of encoding it. mVolume publishes a level for each read, and record() reports its
 * outcome through finish().
 */
package com.qualatec.ellearn.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * description : 录音并边录边编码为 MP3 (jump3r), 在自己的线程上运行.
 * Handler 消息: 1 开始, 2 停止(文件已写完), 3 暂停, 4 恢复, 其它为失败码
 */
public class MP3Recorder {
    private static final int MSG_START = 1;
    private static final int MSG_STOP = 2;
    private static final int MSG_PAUSE = 3;
    private static final int MSG_RESTORE = 4;
    /** 失败码: 录音设备不可用 */
    private static final int ERROR_AUDIO_RECORD = 5;
    /** 失败码: 读取录音或写文件失败 */
    private static final int ERROR_WRITE_FILE = 6;
    /**
     * Passed to LameEncoder as the bit rate, with VBR switched off.
     */
    private static final int BIT_RATE = 32;

    private final int mSampleRate;
    private String mFilePath;
    private Handler mHandler;
    /**
     * Volatile because the recording thread compares itself with this field on every read. Null
     * means idle, and isRecording() relies on that.
     */
    private volatile Thread mThread;
    private volatile boolean mIsPause;
    /**
     * Written by the recording thread and read by getVolume() from any thread. finish() resets it
     * to 0.
     */
    private volatile int mVolume;

    public MP3Recorder(int sampleRate) {
        mSampleRate = sampleRate;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public void setHandle(Handler handler) {
        mHandler = handler;
    }

    public void start() {
        // A second start() while a thread is registered is ignored, so two threads never write the
        // same file.
        if (mThread != null) {
            return;
        }
        mIsPause = false;
        // The path is read once here, so setFilePath during a recording only affects the next
        // start().
        final String path = mFilePath;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(path);
            }
        }, "MP3Recorder");
        mThread.start();
    }

    /**
     * 等录音线程写完文件; 线程随后发送停止消息
     */
    public void stop() {
        // Clearing mThread first is what ends the loop in record(). join() then waits for the
        // encoder flush, the file close and the message from finish(). Calling stop() on the
        // recording thread itself would wait on its own end and never return.
        Thread thread = mThread;
        mThread = null;
        mIsPause = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that join() cleared, so callers higher up can still
                // see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    public void pause() {
        // The checks make repeated pause() or restore() calls no-ops, so each change of state
        // sends exactly one PAUSE or RESTORE message.
        if (mThread != null && !mIsPause) {
            mIsPause = true;
            send(MSG_PAUSE);
        }
    }

    public void restore() {
        if (mThread != null && mIsPause) {
            mIsPause = false;
            send(MSG_RESTORE);
        }
    }

    public boolean isRecording() {
        return mThread != null;
    }

    public boolean isPaus() {
        return mIsPause;
    }

    /**
     * 当前音量 0-100 (分贝)
     */
    public int getVolume() {
        return mVolume;
    }

    private void record(String path) {
        int minSize = AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // 每次读 40ms
        byte[] pcm = new byte[mSampleRate / 25 * 2];
        AudioRecord record = null;
        try {
            // The buffer holds at least two reads, or the device minimum if that is larger. At
            // 16000 Hz one read is 640 samples or 1280 bytes, giving 2560 bytes. A negative error
            // value from getMinBufferSize loses to this maximum.
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, pcm.length * 2));
            record.startRecording();
            // startRecording can leave the recorder stopped without throwing, so the state is
            // checked. Any failure here releases the recorder and reports ERROR_AUDIO_RECORD
            // before the file is created.
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                throw new IllegalStateException("AudioRecord not recording");
            }
        } catch (Exception e) {
            if (record != null) {
                record.release();
            }
            finish(ERROR_AUDIO_RECORD);
            return;
        }
        // Signed 16-bit little-endian mono at the recording rate, the same byte layout that
        // volume() decodes.
        LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(mSampleRate, 16, 1, true, false),
                BIT_RATE, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        // Sized by the encoder and reused for every encodeBuffer call and for the final flush.
        byte[] mp3 = new byte[encoder.getMP3BufferSize()];
        int result = MSG_STOP;
        File file = new File(path);
        // The result of mkdirs is not checked. If the directory is still missing, the
        // FileOutputStream below throws and the catch turns that into ERROR_WRITE_FILE.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // START is sent only after the output file opened, and before the first read.
            send(MSG_START);
            // Ends once stop() clears mThread, or once finish() on a newer run has replaced it.
            while (mThread == Thread.currentThread()) {
                int read = record.read(pcm, 0, pcm.length);
                // Negative reads are AudioRecord error codes and end the recording as a write
                // failure.
                if (read < 0) {
                    throw new IOException("AudioRecord read: " + read);
                }
                // 暂停时继续读取但丢弃
                if (mIsPause || read == 0) {
                    mVolume = 0;
                    continue;
                }
                // The level is measured on the raw PCM before encoding. encodeBuffer returns the
                // number of MP3 bytes produced, which may be 0 while the encoder is still
                // buffering.
                mVolume = volume(pcm, read);
                out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, read, mp3));
            }
            // Flushes the frames the encoder still holds. This happens only when the loop ends
            // through stop(), not after an exception.
            out.write(mp3, 0, encoder.encodeFinish(mp3));
        } catch (IOException | RuntimeException e) {
            // A failure to open, read, encode or write ends the run with ERROR_WRITE_FILE.
            // Whatever was written stays on disk.
            result = ERROR_WRITE_FILE;
        } finally {
            // Runs on every path once recording started, so the encoder and the microphone are
            // always released.
            encoder.close();
            record.stop();
            record.release();
        }
        finish(result);
    }

    private void finish(int what) {
        // Shared state is cleared only while this thread still owns mThread. After stop() has
        // cleared it, or a newer start() has replaced it, the newer run's state is left untouched.
        if (mThread == Thread.currentThread()) {
            mThread = null;
            mIsPause = false;
        }
        mVolume = 0;
        send(what);
    }

    /**
     * Decodes little-endian signed 16-bit samples, takes their RMS and converts it to decibels
     * relative to one unit. For example, an RMS of 1000 gives 20 × log10(1000) = 60, and a
     * full-scale signal gives about 90.
     */
    private static int volume(byte[] pcm, int length) {
        long sum = 0;
        // The i + 1 < length bound skips a trailing odd byte.
        for (int i = 0; i + 1 < length; i += 2) {
            // The low byte is masked to unsigned, the high byte is shifted with its sign, and the
            // cast to short restores the sign.
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            // A square is at most 32768² = 2³⁰, so the int product cannot overflow, and the sum
            // accumulates in a long.
            sum += sample * sample;
        }
        double rms = Math.sqrt(sum / (length / 2.0));
        // An RMS below 1 maps to 0, which keeps log10 away from zero and negative results.
        return rms < 1 ? 0 : Math.min(100, (int) (20 * Math.log10(rms)));
    }

    private void send(int what) {
        // The handler is read once into a local, so a concurrent setHandle(null) cannot cause a
        // null dereference between the check and the send.
        Handler handler = mHandler;
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
