/*
 * Holds one page of liked works parsed from a response. The top level has paging counters and a
 * records list, and each record pairs a worksId with the work's details. Those details include
 * counts, flags, an accompaniment TuneBean and a nested owner. The fields have getters but no
 * setters or constructors.
 */
package com.priretro.cx.child.personal.like;

import com.priretro.cx.child.main.model.TuneBean;

import java.util.List;

/**
 * Page of works the current user liked: records[].worksBean is the liked work, with its owner.
 */
public class MyLikeListInfo {

    /**
     * current is exposed through a getter, while pages, total and size are kept without one.
     */
    private int current;
    private int pages;
    private int total;
    private int size;
    private List<RecordsBean> records;

    public int getCurrent() {
        return current;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One list row; MyLikeActivity registers this class as the item type.
     */
    public static class RecordsBean {

        private int worksId;
        private WorksBeanBean worksBean;

        public int getWorksId() {
            return worksId;
        }

        public WorksBeanBean getWorksBean() {
            return worksBean;
        }

        /**
         * The liked work itself. The flag fields are ints, each marked by its note as 1 for
         * present.
         */
        public static class WorksBeanBean {

            private String coverUrl;
            private String title;
            private String time;
            private int musicType;//1-6
            private int lyricFlag;//1 有词
            private int tuneFlag;//1 有曲
            private int singFlag;//1 有演唱
            /**
             * Accompaniment, using the shared TuneBean model.
             */
            private TuneBean accompany;
            private int favourCount;
            private int commentCount;
            private int shareCount;
            private OwnerBean owner;

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getTitle() {
                return title;
            }

            public String getTime() {
                return time;
            }

            public int getMusicType() {
                return musicType;
            }

            public int getLyricFlag() {
                return lyricFlag;
            }

            public int getTuneFlag() {
                return tuneFlag;
            }

            public int getSingFlag() {
                return singFlag;
            }

            public TuneBean getAccompany() {
                return accompany;
            }

            public int getFavourCount() {
                return favourCount;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public int getShareCount() {
                return shareCount;
            }

            public OwnerBean getOwner() {
                return owner;
            }

            /**
             * A separate owner model holding accountId, name and headUrl, distinct from
             * main.model.OwnerBean used by the follow lists.
             */
            public static class OwnerBean {

                private int accountId;
                private String name;
                private String headUrl;

                public int getAccountId() {
                    return accountId;
                }

                public String getName() {
                    return name;
                }

                public String getHeadUrl() {
                    return headUrl;
                }
            }
        }
    }
}
