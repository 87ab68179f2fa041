package com.qualatec.ellearn.view.listfilter;

/**
 * Receives the touched index entry so the list can scroll to its section.
 */
public interface IIndexBarFilter {
    /**
     * list view scroll by the sideIndex
     * @param sideIndexY
     * @param sectionIndex
     * @param sectionText
     */
    public void filterList(float sideIndexY, int sectionIndex, String sectionText);
}
