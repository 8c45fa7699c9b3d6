package com.qq.ac.android.view.interfacev;

/**
 * Outcomes of removing and submitting reading records on the server, per record type (comic,
 * cartoon, novel); info_list is the "|"-joined list the request carried.
 */
public interface IRecord {
    void deleteAllComicRecords(String info_list);

    void clearComicRecords(String info_list);

    void notifyComicRecordsChanged(String info_list);

    void handleRecordsNoop(String info_list);

    void deleteCartoonRecords(String info_list);

    void restoreCartoonRecords(String info_list);

    void removeCartoonRecords(String info_list);

    void markCartoonRecordsDeleted(String info_list);

    void removeNovelRecords(String info_list);

    void clearNovelRecords(String info_list);

    void markNovelRecordsDeleted(String info_list);

    void deleteNovelRecords(String info_list);
}
