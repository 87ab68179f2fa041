/*
 * Downloads audio files for exercise content and ExamPaperContentBean papers into fixed
 * directories on external storage, and tracks a DownState per download id. getDownLoad builds one
 * RxJava Observable per audio file, and each one writes its response body to disk through
 * writeFile. The downLoadMp3s overloads then join these with concatEager, so responses arrive in
 * list order on the main thread. startDown ties a download to a ProgressDownSubscriber kept in
 * downloadMap by id, while downloadState is written to the SD card as a serialized map that the
 * Context constructor reads back. Each path this class writes to is first checked with isWithin,
 * and checkAudioRes tells from disk alone whether a paper's audio is complete.
 */
package com.qualatec.ellearn.utils;

import android.content.Context;
import android.util.Log;

import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.util.FileUtils;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.data.bean.ExamPaperContentBean;
import com.qualatec.ellearn.download.DownLoadInfo;
import com.qualatec.ellearn.download.DownState;
import com.qualatec.ellearn.download.ProgressDownSubscriber;
import com.qualatec.ellearn.download.RetryWhenNetworkException;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.DictationListInfo;
import com.qualatec.ellearn.net.entity.ExamFillTypeInfo;
import com.qualatec.ellearn.net.entity.ExamSelectTypeInfo;
import com.qualatec.ellearn.net.entity.ExamSpokenBean;
import com.qualatec.ellearn.net.entity.ExamSpokenExtField;
import com.qualatec.ellearn.net.entity.ExamSpokenTypeInfo;
import com.qualatec.ellearn.net.entity.FollowReadInfo;
import com.qualatec.ellearn.net.entity.FollowReadListInfo;
import com.qualatec.ellearn.net.entity.ListenAfterChooseBean;
import com.qualatec.ellearn.net.entity.PicSelectInfo;
import com.qualatec.ellearn.net.entity.RoleListInfo;
import com.qualatec.ellearn.net.entity.WsSubjectInfos;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Generic over the content bean passed to downLoadMp3s(T). getDownLoad(T) dispatches on the
 * argument's runtime class, so the raw instance from getInstance accepts any of the listed bean
 * types.
 */
public class DownLoadUtils<T> {
    /**
     * Running downloads by DownLoadInfo id. startDown adds an entry before subscribing and only
     * remove takes it out. getDownloadState treats a stored START without an entry here as stale.
     */
    private HashMap<String,ProgressDownSubscriber> downloadMap;
    /**
     * Last known DownState per id. This is the only data that is written to the SD card and read
     * back, so it outlives the process while downloadMap does not.
     */
    private HashMap<String,DownState> downloadState;
    /**
     * Every DownLoadInfo passed to a first startDown for its id, kept until remove. Lookup relies
     * on DownLoadInfo's equals and hashCode, as HashSet does.
     */
    private Set<DownLoadInfo> downLoadInfos;
    /**
     * Created lazily by getInstance through the Context constructor, so the shared instance always
     * has its collections and the reloaded state.
     */
    private static DownLoadUtils instance = null;
    /**
     * Set from outside. Within this class only downLoadMp3s(ExamPaperContentBean) calls it, once,
     * with 0 and the number of pending files.
     */
    private UpdateProgressListener updateProgressListener = null;

    /**
     * Leaves all three collections null. Members that use only locals and the listener, such as
     * downLoadMp3s and the static helpers, still work on such an instance. Those that read
     * downloadMap, such as startDown, need the Context constructor.
     */
    public DownLoadUtils() {
    }

    /**
     * Returns the shared instance, building it on the first call by passing a null Context.
     */
    public static DownLoadUtils getInstance() {
        if (Check.isNull(instance)) {
            instance = new DownLoadUtils(null);
        }
        return instance;
    }

    /**
     * Creates empty collections, then seeds downloadState from paperDate.out, the same file name
     * that updateDownloadDate2SDCard saves under. When the read yields null the state starts
     * empty.
     */
    public DownLoadUtils(Context context) {
        downLoadInfos = new HashSet<>();
        downloadMap = new HashMap<>();
        downloadState = new HashMap<>();
        String file = Constant.MOCK_EXAM_HAVE_DOWNLOAD_PATH + "paperDate.out";
        Object object = FileUtils.readObjectFromSDCard(file);
        if(object != null){
            // A raw HashMap cast. The entries are the id-to-DownState pairs last saved by
            // saveDownloadState or removeDownloadState, and putAll copies them into the fresh map.
            downloadState.putAll((HashMap) object);
        }
    }
    /**
     * Hands the whole map to FileUtils.objectSave2SDCard under the name the constructor reads. A
     * null map writes nothing and returns false. The callers in this class ignore the result.
     */
    private boolean updateDownloadDate2SDCard(HashMap<String,DownState> date){
        return date != null ?
                FileUtils.objectSave2SDCard(date, Constant.MOCK_EXAM_HAVE_DOWNLOAD_PATH,"paperDate.out"):false;
    }

    /**
     * Returns the live map, not a copy, so changes made through it reach the SD card only on the
     * next save or remove.
     */
    public HashMap<String, DownState> getDownloadState() {
        return downloadState;
    }

    /**
     * Resolves the effective state for an id: NONE when nothing is recorded, START only while a
     * subscriber for the id is still registered, and the stored value otherwise.
     */
    public DownState getDownloadState(String id){
        if(Check.isEmpty(downloadState) || downloadState.get(id) == null) {
            return DownState.NONE;
        } else if(downloadState.get(id).getState() == DownState.START.getState()){
            // After a restart downloadMap is empty, so any START read back from the file lands
            // here. It is erased from memory and from the file, and NONE is reported so the caller
            // can start over.
            if(downloadMap.get(id) == null){
                removeDownloadState(id);
                return DownState.NONE;
            }else{
                return DownState.START;
            }
        }

        // Every other recorded state is returned exactly as stored.
        return downloadState.get(id);
    }

    /* 下载状态增删改查操作 */
    public void removeAllDownloadState() {
        // Clears only the in-memory map. paperDate.out keeps its old entries until the next
        // saveDownloadState or removeDownloadState rewrites it, and an instance built before then
        // would reload them.
        if(downloadState != null){
            downloadState.clear();
        }
    }

    /**
     * Drops one id and rewrites the file with the remaining entries. An unknown id still causes a
     * rewrite.
     */
    public void removeDownloadState(String id) {
        if(downloadState != null){
            downloadState.remove(id);
        }
        updateDownloadDate2SDCard(downloadState);
    }

    /**
     * Records or overwrites the state for an id, then saves the whole map. With the no-arg
     * constructor the map is null, so nothing is stored and the save returns false.
     */
    public void saveDownloadState(String id,DownState state) {
        if(downloadState != null){
            downloadState.put(id,state);
        }

        updateDownloadDate2SDCard(downloadState);
    }

    /**
     * Progress callbacks. This class only calls the (current, total) form, with current 0 just
     * before an exam download starts.
     */
    public interface UpdateProgressListener{
        void updateProgress();
        void updateProgress(int current, int total);
        void updateProgress(Map<String,String> map);
    }

    public void setUpdateProgressListener(UpdateProgressListener updateProgressListener) {
        this.updateProgressListener = updateProgressListener;
    }

    public UpdateProgressListener getUpdateProgressListener() {
        return updateProgressListener;
    }

    /**
     * Returns the info held by the running subscriber for the id. After a repeat startDown, that
     * is the most recently passed object. A null id or an id with no running download gives null.
     */
    public DownLoadInfo getDownLoadInfoById(String id) {
        if (id == null || downloadMap.get(id) == null)
            return null;
        return downloadMap.get(id).getDownLoadInfo();
    }

    /**
     * Starts at most one download per id. The first call registers a ProgressDownSubscriber and
     * subscribes it to downLoadMp3s(info.getBean(), info). A later call, while the id is still
     * registered, copies the live progress, total, state, file path and bean onto the new object
     * and sets it on the existing subscriber, without fetching again.
     */
    public void startDown(DownLoadInfo info) {
        if (info != null && downloadMap.get(info.getId()) == null) {
            // A new download restarts progress at 0. The total is set inside downLoadMp3s to the
            // number of files still missing.
            info.setCurrentProgress(0);
            ProgressDownSubscriber subscriber = new ProgressDownSubscriber(info);
            // Registered before subscribing, so a repeat call takes the else branch and
            // getDownloadState sees the id as live while files are fetched.
            downloadMap.put(info.getId(), subscriber);

            // Only the ExamPaperContentBean overload takes a DownLoadInfo. Requests and file
            // writes run off the main thread, and the subscriber's callbacks run on the main
            // thread.
            downLoadMp3s(info.getBean(),info)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);

            downLoadInfos.add(info);
        } else {
            // The running subscriber's info is the source of truth here. Its fields overwrite the
            // caller's object, which then replaces it in the subscriber.
            DownLoadInfo tmp = downloadMap.get(info.getId()).getDownLoadInfo();
            info.setCurrentProgress(tmp.getCurrentProgress());
            info.setTotal(tmp.getTotal());
            info.setState(tmp.getState());
            info.setFilePath(tmp.getFilePath());
            info.setBean(tmp.getBean());
            downloadMap.get(info.getId()).setDownLoadInfo(info);
        }
    }

    /**
     * Forgets the id in both collections. It leaves the subscription and downloadState alone, so a
     * stored START for the id reads as NONE at the next getDownloadState.
     */
    public void remove(DownLoadInfo info) {
        downloadMap.remove(info.getId());
        downLoadInfos.remove(info);
    }

    /**
     * Returns the live set, not a copy.
     */
    public Set<DownLoadInfo> getDownLoadInfos() {
        return downLoadInfos;
    }

    /**
     * Joins the per-file downloads for one content bean. concatEager subscribes to all of them at
     * once but emits responses in list order, and an error from any one ends the whole stream.
     * With nothing to fetch, the result completes at once.
     */
    public Observable<ResponseBody> downLoadMp3s(T infos) {
        final List<Observable<ResponseBody>> downs = new ArrayList<>();
        downs.clear();

        downs.addAll(getDownLoad(infos));

        // Wraps the filled, final list as the Iterable that concatEager takes.
        Iterable<Observable<ResponseBody>> mIterable = new Iterable<Observable<ResponseBody>>() {
            @Override
            public Iterator<Observable<ResponseBody>> iterator() {
                return downs.iterator();
            }
        };
        return Observable.concatEager(mIterable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Maps a content bean to one download Observable per audio file, chosen by the bean's runtime
     * class; other classes give an empty list. Each file is stored as base directory plus id plus
     * ".mp3", and the id field depends on the class. Every item runs the same chain: fetch the
     * sound URL, move to the computation scheduler, then write the body before passing it on.
     * Except in the map branch, files already on disk are fetched again and overwritten.
     */
    private List<Observable<ResponseBody>> getDownLoad(T infos){
        List<Observable<ResponseBody>> ListDown= new ArrayList<>();

        if(infos instanceof WsSubjectInfos){
            for(int i=0;i<((WsSubjectInfos)infos).getQuestionList().size();i++){
                // For example, titleId "t12" gives WS_AUDIO_PATH + "t12.mp3".
                String path = new String(Constant.WS_AUDIO_PATH+((WsSubjectInfos)infos).getQuestionList().get(i).getTitleId()+".mp3");
                // An id such as "../x" resolves outside WS_AUDIO_PATH, so that question is skipped
                // and nothing is requested for it.
                if (!isWithin(Constant.WS_AUDIO_PATH, path)) {
                    continue;
                }

                // The map step passes the body through unchanged. The write happens in doOnNext
                // after observeOn, so on a computation thread.
                Observable<ResponseBody> downBean = NetManager.getInstance().down(((WsSubjectInfos)infos).getQuestionList().get(i).getSound())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .map(new Func1<ResponseBody, ResponseBody>() {
                            @Override
                            public ResponseBody call(ResponseBody responseBody) {
                                return responseBody;
                            }
                        })
                        .observeOn(Schedulers.computation())
                        .doOnNext(new Action1<ResponseBody>() {
                            @Override
                            public void call(ResponseBody responseBody) {
                                // writeFile reads the body stream to its end and closes it, so
                                // anything downstream receives a ResponseBody whose content is
                                // already consumed.
                                writeFile(responseBody.byteStream(), path);
                            }
                        });

                // List order follows question order, which is the order concatEager emits.
                ListDown.add(downBean);
            }


        }else if(infos instanceof DictationListInfo){
            // Dictation gives one file per word, named by wordId under DICTATION_AUDIO_PATH.
            for(int i=0;i<((DictationListInfo)infos).getQuestionList().size();i++){
                String path = new String(Constant.DICTATION_AUDIO_PATH+((DictationListInfo)infos).getQuestionList().get(i).getWordId()+".mp3");
                if (!isWithin(Constant.DICTATION_AUDIO_PATH, path)) {
                    continue;
                }

                Observable<ResponseBody> downBean = NetManager.getInstance().down(((DictationListInfo)infos).getQuestionList().get(i).getSound())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .map(new Func1<ResponseBody, ResponseBody>() {
                            @Override
                            public ResponseBody call(ResponseBody responseBody) {
                                return responseBody;
                            }
                        })
                        .observeOn(Schedulers.computation())
                        .doOnNext(new Action1<ResponseBody>() {
                            @Override
                            public void call(ResponseBody responseBody) {
                                writeFile(responseBody.byteStream(), path);
                            }
                        });

                ListDown.add(downBean);
            }
        }else if(infos instanceof PicSelectInfo){
            // One file per question, named by titleId under PIC_SELECT_AUDIO_PATH.
            for(int i=0;i<((PicSelectInfo)infos).getQuestionList().size();i++){
                String path = new String(Constant.PIC_SELECT_AUDIO_PATH+((PicSelectInfo)infos).getQuestionList().get(i).getTitleId()+".mp3");
                if (!isWithin(Constant.PIC_SELECT_AUDIO_PATH, path)) {
                    continue;
                }

                Observable<ResponseBody> downBean = NetManager.getInstance().down(((PicSelectInfo)infos).getQuestionList().get(i).getSound())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .map(new Func1<ResponseBody, ResponseBody>() {
                            @Override
                            public ResponseBody call(ResponseBody responseBody) {
                                return responseBody;
                            }
                        })
                        .observeOn(Schedulers.computation())
                        .doOnNext(new Action1<ResponseBody>() {
                            @Override
                            public void call(ResponseBody responseBody) {
                                writeFile(responseBody.byteStream(), path);
                            }
                        });

                ListDown.add(downBean);
            }
        }else if(infos instanceof RoleListInfo){
            // One file per dialog line across all questions, each named by the line's titleId. Two
            // lines with the same titleId write to the same file.
            for(int i=0;i<((RoleListInfo)infos).getQuestionList().size();i++){
                for(int j=0;j<((RoleListInfo)infos).getQuestionList().get(i).getDialogList().size();j++) {
                    String path = new String(Constant.ROLES_AUDIO_PATH + ((RoleListInfo) infos).getQuestionList().get(i).getDialogList().get(j).getTitleId()+ ".mp3");
                    if (!isWithin(Constant.ROLES_AUDIO_PATH, path)) {
                        continue;
                    }

                    Observable<ResponseBody> downBean = NetManager.getInstance().down(((RoleListInfo) infos).getQuestionList().get(i).getDialogList().get(j).getSound())
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .map(new Func1<ResponseBody, ResponseBody>() {
                                @Override
                                public ResponseBody call(ResponseBody responseBody) {
                                    return responseBody;
                                }
                            })
                            .observeOn(Schedulers.computation())
                            .doOnNext(new Action1<ResponseBody>() {
                                @Override
                                public void call(ResponseBody responseBody) {
                                    writeFile(responseBody.byteStream(), path);
                                }
                            });

                    ListDown.add(downBean);
                }
            }
        }else if(infos instanceof FollowReadListInfo){
            // For each question this adds the question sound as questionId.mp3, an optional
            // lead-in as questionId + "beforeSound.mp3", then one file per sentence named by
            // sentenceId. All of them go under FOLLOW_READ_AUDIO_PATH and join the list in that
            // order.
            for(int i=0;i<((FollowReadListInfo)infos).getQuestionList().size();i++){
                FollowReadListInfo followReadListInfo= (FollowReadListInfo) infos;
                String questionId = followReadListInfo.getQuestionList().get(i).getQuestionId();
                final String sound = new String(Constant.FOLLOW_READ_AUDIO_PATH + questionId + ".mp3");
                // Both question-level paths are checked together. If either one leaves the
                // directory, continue moves to the next question, so its sentences are skipped
                // too.
                if (!isWithin(Constant.FOLLOW_READ_AUDIO_PATH, sound)
                        || !isWithin(Constant.FOLLOW_READ_AUDIO_PATH, Constant.FOLLOW_READ_AUDIO_PATH + questionId + "beforeSound.mp3")) {
                    continue;
                }

                Observable<ResponseBody> downBean = NetManager.getInstance().down(followReadListInfo.getQuestionList().get(i).getSound())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .map(new Func1<ResponseBody, ResponseBody>() {
                            @Override
                            public ResponseBody call(ResponseBody responseBody) {
                                return responseBody;
                            }
                        })
                        .observeOn(Schedulers.computation())
                        .doOnNext(new Action1<ResponseBody>() {
                            @Override
                            public void call(ResponseBody responseBody) {
                                writeFile(responseBody.byteStream(), sound);
                            }
                        });
                ListDown.add(downBean);

                // The lead-in file is requested only when the question has a beforeSound URL. Its
                // path was already checked above.
                if(followReadListInfo.getQuestionList().get(i).getBeforeSound()!=null) {
                    final String beforeSound = new String(Constant.FOLLOW_READ_AUDIO_PATH + questionId + "beforeSound.mp3");
                    downBean = NetManager.getInstance().down(followReadListInfo.getQuestionList().get(i).getBeforeSound())
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .map(new Func1<ResponseBody, ResponseBody>() {
                                @Override
                                public ResponseBody call(ResponseBody responseBody) {
                                    return responseBody;
                                }
                            })
                            .observeOn(Schedulers.computation())
                            .doOnNext(new Action1<ResponseBody>() {
                                @Override
                                public void call(ResponseBody responseBody) {
                                    writeFile(responseBody.byteStream(), beforeSound);
                                }
                            });
                    ListDown.add(downBean);
                }

                for(int j=0;j<followReadListInfo.getQuestionList().get(i).getSentenceList().size();j++){
                    // The question is cast to FollowReadInfo to reach its sentence beans. A
                    // question of another class throws ClassCastException here.
                    FollowReadInfo followReadInfo = (FollowReadInfo) followReadListInfo.getQuestionList().get(i);
                    String path = new String(Constant.FOLLOW_READ_AUDIO_PATH+((FollowReadInfo.SentenceListBean)followReadInfo.getSentenceList().get(j)).getSentenceId()+".mp3");
                    // A bad sentenceId skips only that sentence.
                    if (!isWithin(Constant.FOLLOW_READ_AUDIO_PATH, path)) {
                        continue;
                    }

                    downBean = NetManager.getInstance().down(((FollowReadInfo.SentenceListBean)followReadInfo.getSentenceList().get(j)).getSentenceSound())
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .map(new Func1<ResponseBody, ResponseBody>() {
                                @Override
                                public ResponseBody call(ResponseBody responseBody) {
                                    return responseBody;
                                }
                            })
                            .observeOn(Schedulers.computation())
                            .doOnNext(new Action1<ResponseBody>() {
                                @Override
                                public void call(ResponseBody responseBody) {
                                    writeFile(responseBody.byteStream(), path);
                                }
                            });
                    ListDown.add(downBean);
                }
            }
        }else if(infos instanceof ListenAfterChooseBean) {
            // One file per question, named by questionId under LISTEN_CHOOSE_AUDIO_PATH.
            for (int i = 0; i < ((ListenAfterChooseBean) infos).getQuestionList().size(); i++) {
                ListenAfterChooseBean.QuestionListBean listenAfterChooseBean = ((ListenAfterChooseBean) infos).getQuestionList().get(i);
                final String path = new String(Constant.LISTEN_CHOOSE_AUDIO_PATH + listenAfterChooseBean.getQuestionId() + ".mp3");
                if (!isWithin(Constant.LISTEN_CHOOSE_AUDIO_PATH, path)) {
                    continue;
                }

                Observable<ResponseBody> downBean = NetManager.getInstance().down(listenAfterChooseBean.getSound())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .map(new Func1<ResponseBody, ResponseBody>() {
                            @Override
                            public ResponseBody call(ResponseBody responseBody) {
                                return responseBody;
                            }
                        })
                        .observeOn(Schedulers.computation())
                        .doOnNext(new Action1<ResponseBody>() {
                            @Override
                            public void call(ResponseBody responseBody) {
                                writeFile(responseBody.byteStream(), path);
                            }
                        });
                ListDown.add(downBean);
            }
        }else if (infos instanceof LinkedHashMap){
            // the first key is the id that names the target directory, the remaining entries map file names to urls
            Iterator<String> iteratorKey = ((HashMap<String, String>) infos).keySet().iterator();
            // An empty map yields no downloads and creates no directory.
            if(iteratorKey.hasNext()) {
                String idKey = iteratorKey.next();
                final String basePath = Constant.MOCK_EXAM_RESULT_AUDIO_PATH + idKey + File.separator;
                // If the directory id escapes the base path, nothing in the map is fetched.
                if (!isWithin(Constant.MOCK_EXAM_RESULT_AUDIO_PATH, basePath)) {
                    return ListDown;
                }
                // The directory must exist before any write, because FileOutputStream does not
                // create parent folders.
                if(!FileUtils.isExists(basePath)) {
                    FileUtils.createDir(basePath);
                }

                while (iteratorKey.hasNext()) {
                    String key = iteratorKey.next();
                    // Unlike the other branches, files already present are not fetched again, so a
                    // rerun with the same map fetches only the missing ones.
                    if(!isExamAudioFileExist(basePath,key)){
                        final String path = new String(basePath+key+".mp3");
                        // Each name is checked against the per-id directory, so a name such as
                        // "../q" is skipped while the rest continue.
                        if (!isWithin(basePath, path)) {
                            continue;
                        }

                        Observable<ResponseBody> downBean = NetManager.getInstance().down(((HashMap<String, String>) infos).get(key))
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .map(new Func1<ResponseBody, ResponseBody>() {
                                    @Override
                                    public ResponseBody call(ResponseBody responseBody) {
                                        return responseBody;
                                    }
                                })
                                .observeOn(Schedulers.computation())
                                .doOnNext(new Action1<ResponseBody>() {
                                    @Override
                                    public void call(ResponseBody responseBody) {
                                        writeFile(responseBody.byteStream(), path);
                                    }
                                });
                        ListDown.add(downBean);
                    }
                }
            }
        }


        // A null infos matches no instanceof test, so it gives an empty list.
        return ListDown;
    }

    /********************* 模考相关处理开始 *********************/
    public Observable<ResponseBody> downLoadMp3s(ExamPaperContentBean examBean) {
        // Builds the same kind of joined stream for an exam paper. When N > 0, it tells the
        // listener 0 of N before returning, where N counts only files not already on disk. A fully
        // cached paper therefore reports nothing and completes at once.
        final List<Observable<ResponseBody>> downs = new ArrayList<>();
        downs.clear();

        downs.addAll(getDownLoad(examBean));
        if ( updateProgressListener != null
                && Check.isNotEmpty(downs)) {
            updateProgressListener.updateProgress(0, downs.size());
        }

        Iterable<Observable<ResponseBody>> mIterable = new Iterable<Observable<ResponseBody>>() {
            @Override
            public Iterator<Observable<ResponseBody>> iterator() {
                return downs.iterator();
            }
        };
        return Observable.concatEager(mIterable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The variant used by startDown: instead of the listener, it stores N in the info's total. For
     * example, 12 audio items of which 5 are cached give a total of 7.
     */
    public Observable<ResponseBody> downLoadMp3s(ExamPaperContentBean examBean,DownLoadInfo info) {
        final List<Observable<ResponseBody>> downs = new ArrayList<>();
        downs.clear();

        downs.addAll(getDownLoad(examBean));
        // Set before the Observable is returned, so the total is in place before the subscriber
        // receives anything.
        info.setTotal(downs.size());

        Iterable<Observable<ResponseBody>> mIterable = new Iterable<Observable<ResponseBody>>() {
            @Override
            public Iterator<Observable<ResponseBody>> iterator() {
                return downs.iterator();
            }
        };
        return Observable.concatEager(mIterable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * For example, paperIdPath ".../P1/" and name "a7" test ".../P1/a7.mp3". The first argument
     * must end with a separator, which each caller adds.
     */
    private static boolean isExamAudioFileExist(String paperIdPath, String name) {

        return FileUtils.isExists(paperIdPath + name+".mp3");
    }

    /**
     * Tells whether a paper's audio is complete on disk, without downloading. It returns false for
     * a null bean, a missing paper directory, or the first referenced file that is absent.
     * Otherwise it returns true, including for a paper that references no audio. It selects files
     * by the same section names as getDownLoad(ExamPaperContentBean).
     */
    public static boolean checkAudioRes(ExamPaperContentBean examBean) {
        if (examBean == null)
            return false;

        String paperIdPath;
        // For example, paperId "P1" gives MOCK_EXAM_AUDIO_PATH + "P1". The separator is added only
        // after the directory check.
        paperIdPath = Constant.MOCK_EXAM_AUDIO_PATH + examBean.getPaperId();
        if(!FileUtils.isExists(paperIdPath)) {
            return false;
        }
        paperIdPath += File.separator;

        // Entries of any other class in the type list are ignored.
        for (Object info:examBean.getExamTypeList()){
            if(info instanceof ExamSelectTypeInfo) {
                for(ExamSelectTypeInfo.ChapterListBean chapterListBean : ((ExamSelectTypeInfo)info).getChapterList()){
                    for(ExamSelectTypeInfo.ChapterListBean.SectionListBean bean : chapterListBean.getSectionList()){
                        for(ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean sectionBean : bean.getSectionProperties()){
                            // In select and fill papers, only the beginSound, endSound and audio
                            // properties carry audio. The file is named by fneid while fnefilename
                            // holds the URL, so a non-null fnefilename is what marks a file as
                            // expected.
                            if((sectionBean.getName().equals("beginSound") || sectionBean.getName().equals("endSound") || sectionBean.getName().equals("audio"))){
                                if (Check.isNotNull(sectionBean.getExtFieldGson().getFnefilename()))
                                {
                                    if(!isExamAudioFileExist(paperIdPath,sectionBean.getExtFieldGson().getFneid())){
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }else if(info instanceof ExamFillTypeInfo) {
                for(ExamFillTypeInfo.ChapterListBean chapterListBean : ((ExamFillTypeInfo)info).getChapterList()){
                    for(ExamFillTypeInfo.ChapterListBean.SectionListBean bean : chapterListBean.getSectionList()){
                        for(ExamFillTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean sectionBean : bean.getSectionProperties()){
                            if((sectionBean.getName().equals("beginSound") || sectionBean.getName().equals("endSound") || sectionBean.getName().equals("audio"))){
                                if (Check.isNotNull(sectionBean.getExtFieldGson().getFnefilename()))
                                {
                                    if(!isExamAudioFileExist(paperIdPath,sectionBean.getExtFieldGson().getFneid())){
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }else if(info instanceof ExamSpokenTypeInfo) {
                for(ExamSpokenTypeInfo.ChapterListBean chapterListBean : ((ExamSpokenTypeInfo)info).getChapterList()){
                    for(ExamSpokenTypeInfo.ChapterListBean.SectionListBean bean : chapterListBean.getSectionList()){
                        for(ExamSpokenBean sectionBean : bean.getSectionProperties()){
                            // Broadcast, questionAudio and stemAudio properties list several audio
                            // entries, each checked on its own. A promptType property has one
                            // tone, stored under the property's own id.
                            if((sectionBean.getName().equals("broadcast"))){
                                ExamSpokenBean<ExamSpokenExtField.BroadcastExtField> tmp = sectionBean;
                                if (Check.isNotNull(tmp.getExtFieldGson()))
                                {
                                    for (ExamSpokenExtField.BroadcastExtField.AudioBean audioBean : tmp.getExtFieldGson().getAudio()){
                                        if (Check.isNotNull(audioBean.getFnefilename())){
                                            if(!isExamAudioFileExist(paperIdPath,audioBean.getFneid())){
                                                return false;
                                            }
                                        }
                                    }
                                }
                            }else if(((sectionBean.getName().equals("questionAudio")) || (sectionBean.getName().equals("stemAudio")))) {
                                ExamSpokenBean<ExamSpokenExtField.BroadcastExtField> tmp = sectionBean;
                                if (Check.isNotNull(tmp.getExtFieldGson())) {
                                    for (ExamSpokenExtField.BroadcastExtField.AudioBean audioBean : tmp.getExtFieldGson().getAudio()) {
                                        if (Check.isNotNull(audioBean.getFnefilename())) {
                                            if (!isExamAudioFileExist(paperIdPath, audioBean.getFneid())) {
                                                return false;
                                            }
                                        }
                                    }
                                }
                            }else if(sectionBean.getName().equals("promptType")){
                                ExamSpokenBean<ExamSpokenExtField.PromptTypeExtField> tmp = sectionBean;
                                // Whether a prompt tone URL is present decides if id.mp3 must
                                // exist.
                                if (Check.isNotNull(tmp.getExtFieldGson().getPromptTone())) {
                                    if (!isExamAudioFileExist(paperIdPath, tmp.getId())) {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        // Reached when every expected file exists.
        return true;
    }

    /**
     * Ensures MOCK_EXAM_AUDIO_PATH/paperId/ exists, then walks each chapter, section and property
     * of every exam type. It adds one addDownUrl Observable for each referenced audio file not yet
     * on disk, in document order, so repeat calls fetch only what is missing.
     */
    private List<Observable<ResponseBody>> getDownLoad(ExamPaperContentBean examBean){
        List<Observable<ResponseBody>> ListDown= new ArrayList<>();
        ListDown.clear();

        String paperIdPath;
        paperIdPath = Constant.MOCK_EXAM_AUDIO_PATH + examBean.getPaperId();
        // A paperId that escapes the base path yields an empty list, and no directory is created.
        if (!isWithin(Constant.MOCK_EXAM_AUDIO_PATH, paperIdPath)) {
            return ListDown;
        }
        // Created up front, because the later writes cannot create the folder themselves.
        if(!FileUtils.isExists(paperIdPath)) {
            FileUtils.createDir(paperIdPath);
        }
        // Appended after the checks, so later file paths become directory, separator, then
        // fneid.mp3.
        paperIdPath += File.separator;

        for (Object info:examBean.getExamTypeList()){
            if(info instanceof ExamSelectTypeInfo) {
                for(ExamSelectTypeInfo.ChapterListBean chapterListBean : ((ExamSelectTypeInfo)info).getChapterList()){
                    for(ExamSelectTypeInfo.ChapterListBean.SectionListBean bean : chapterListBean.getSectionList()){
                        for(ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean sectionBean : bean.getSectionProperties()){
                            if((sectionBean.getName().equals("beginSound") || sectionBean.getName().equals("endSound") || sectionBean.getName().equals("audio"))){
                                if (Check.isNotNull(sectionBean.getExtFieldGson().getFnefilename()))
                                {
                                    if(!isExamAudioFileExist(paperIdPath,sectionBean.getExtFieldGson().getFneid())){
                                        // fneid names the file and fnefilename is the URL. A fneid
                                        // used twice in one paper is added twice, because every
                                        // existence check runs before any download starts.
                                        ListDown.add(addDownUrl(paperIdPath,sectionBean.getExtFieldGson().getFneid(),sectionBean.getExtFieldGson().getFnefilename()));
                                    }
                                }
                            }
                        }
                    }
                }
            }else if(info instanceof ExamFillTypeInfo) {
                for(ExamFillTypeInfo.ChapterListBean chapterListBean : ((ExamFillTypeInfo)info).getChapterList()){
                    for(ExamFillTypeInfo.ChapterListBean.SectionListBean bean : chapterListBean.getSectionList()){
                        for(ExamFillTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean sectionBean : bean.getSectionProperties()){
                            if((sectionBean.getName().equals("beginSound") || sectionBean.getName().equals("endSound") || sectionBean.getName().equals("audio"))){
                                if (Check.isNotNull(sectionBean.getExtFieldGson().getFnefilename()))
                                {
                                    if(!isExamAudioFileExist(paperIdPath,sectionBean.getExtFieldGson().getFneid())){
                                        ListDown.add(addDownUrl(paperIdPath,sectionBean.getExtFieldGson().getFneid(),sectionBean.getExtFieldGson().getFnefilename()));
                                    }
                                }
                            }
                        }
                    }
                }
            }else if(info instanceof ExamSpokenTypeInfo) {
                for(ExamSpokenTypeInfo.ChapterListBean chapterListBean : ((ExamSpokenTypeInfo)info).getChapterList()){
                    for(ExamSpokenTypeInfo.ChapterListBean.SectionListBean bean : chapterListBean.getSectionList()){
                        for(ExamSpokenBean sectionBean : bean.getSectionProperties()){
                            if((sectionBean.getName().equals("broadcast"))){
                                ExamSpokenBean<ExamSpokenExtField.BroadcastExtField> tmp = sectionBean;
                                if (Check.isNotNull(tmp.getExtFieldGson()))
                                {
                                    // Each audio entry of a broadcast is handled on its own. A
                                    // null extFieldGson skips the whole property.
                                    for (ExamSpokenExtField.BroadcastExtField.AudioBean audioBean : tmp.getExtFieldGson().getAudio()){
                                        if (Check.isNotNull(audioBean.getFnefilename())){
                                            if(!isExamAudioFileExist(paperIdPath,audioBean.getFneid())){
                                                ListDown.add(addDownUrl(paperIdPath,audioBean.getFneid(),audioBean.getFnefilename()));
                                            }
                                        }
                                    }
                                }
                            }else if(((sectionBean.getName().equals("questionAudio")) || (sectionBean.getName().equals("stemAudio")))) {
                                ExamSpokenBean<ExamSpokenExtField.BroadcastExtField> tmp = sectionBean;
                                if (Check.isNotNull(tmp.getExtFieldGson())) {
                                    for (ExamSpokenExtField.BroadcastExtField.AudioBean audioBean : tmp.getExtFieldGson().getAudio()) {
                                        if (Check.isNotNull(audioBean.getFnefilename())){
                                            if(!isExamAudioFileExist(paperIdPath,audioBean.getFneid())){
                                                ListDown.add(addDownUrl(paperIdPath,audioBean.getFneid(),audioBean.getFnefilename()));
                                            }
                                        }
                                    }
                                }
                            }else if(sectionBean.getName().equals("promptType")){
                                // extFieldGson is checked for null here, like in the broadcast
                                // and audio branches above.
                                ExamSpokenBean<ExamSpokenExtField.PromptTypeExtField> tmp = sectionBean;
                                // Prompt tones use the property id as the file name and promptTone
                                // as the URL.
                                if (Check.isNotNull(tmp.getExtFieldGson()) && Check.isNotNull(tmp.getExtFieldGson().getPromptTone())) {
                                    if (!isExamAudioFileExist(paperIdPath, tmp.getId())) {
                                        ListDown.add(addDownUrl(paperIdPath, tmp.getId(), tmp.getExtFieldGson().getPromptTone()));
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        return ListDown;
    }

    /**
     * Builds one exam download: fetch the URL, retry through RetryWhenNetworkException, write the
     * body to basePath + fileName + ".mp3" inside map, and delete that file if the chain errors.
     * inBase is computed once. When it is false the URL is still fetched, but nothing is written
     * or deleted.
     */
    private Observable<ResponseBody> addDownUrl(final String basePath,String fileName, String url) {
        final String path = new String(basePath+ fileName+".mp3");
        final boolean inBase = isWithin(basePath, path);

        // retryWhen sits before map, so it resubscribes only to the request. An exception from
        // writeFile inside map is not retried and goes straight to doOnError.
        return NetManager.getInstance().down(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .retryWhen(new RetryWhenNetworkException())
                .map(new Func1<ResponseBody, ResponseBody>() {
                    @Override
                    public ResponseBody call(ResponseBody responseBody) {
                        // The write runs in map, before observeOn, so on the thread that delivers
                        // the response rather than on computation.
                        if (inBase) {
                            writeFile(responseBody.byteStream(), path);
                        }
                        return responseBody;
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Removes any partial file after an error that passed retryWhen, whether
                        // it came from the request or from writeFile.
                        if (inBase) {
                            FileUtils.delete(path);
                        }
                    }
                })
                .observeOn(Schedulers.computation());
    }

    public String getUrlAudioFileName(String url){
        String fileName ;
        String suffixes = "avi|3gp|mp3|mp4|wav";
        // \w covers only letters, digits and underscore, so "my-song.mp3" matches from after the
        // hyphen and gives "song.mp3".
        Pattern pat=Pattern.compile("[\\w]+[\\.]("+suffixes+")");
        Matcher mc = pat.matcher(url);
        if (mc.find()) {
            fileName = mc.group();
            Log.e("substring:", fileName);
        }else{
            fileName = "promptTone";
        }

        return fileName;
    }
    /********************* 模考相关处理结束 *********************/

    private static boolean isWithin(String baseDir, String path) {
        // Decides whether path is baseDir or lies under it, after resolving ".", ".." and symbolic
        // links.
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Canonical paths keep a trailing separator only at a filesystem root, so one is
            // added. Without it, "/sd/audio2/x" would count as inside "/sd/audio".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            // For example, base "/sd/audio" and path "/sd/audio/../x.mp3" resolve to "/sd/audio"
            // and "/sd/x.mp3", which fail both tests.
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            // When resolving fails the path counts as outside, so the caller skips it.
            return false;
        }
    }

    /**
     * Replaces filePath with the full content of the stream, copying 2048 bytes at a time, and
     * closes the stream in every case. Open errors are caught here. A read or write error removes
     * the partial file and reaches the caller as an unchecked exception.
     */
    public static void writeFile(InputStream inputString, String filePath) {
        File file = new File(filePath);
        // The old file is deleted before opening, so it is gone even if opening the new one then
        // fails.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fos = null;
        try {
            // Opening fails when the parent directory is missing. That case lands in the
            // FileNotFoundException handler and leaves no file.
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[2048];
            int len = 0;
            // read blocks until data or end of stream and returns -1 only at the end, so each pass
            // writes exactly the bytes just read.
            while ((len = inputString.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } catch (FileNotFoundException e) {

        } catch (IOException e) {
            // FileNotFoundException is a subclass caught by the earlier handler, so only read and
            // write errors arrive here.
            file.delete();
            // The unchecked wrapper lets the error leave the Action1 and Func1 callbacks, which
            // cannot throw checked exceptions, and Rx turns it into onError.
            throw new RuntimeException(e);
        } finally {
            try {
                // The input stream is closed here on every path, whether the copy succeeded or
                // failed.
                if (inputString != null) {
                    inputString.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                // Close failures are only logged and never reach the caller.
                Log.e("saveFile", e.getMessage());
            }
        }
    }
}
