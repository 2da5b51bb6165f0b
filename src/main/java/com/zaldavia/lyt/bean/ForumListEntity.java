package com.zaldavia.lyt.bean;

import java.util.List;

/**
 * A forum group of the Discuz forum list (AppConfig.forumListJson): its forums, each with its
 * thread types.
 */
public class ForumListEntity {

    private List<fclist> fclist;

    public List<fclist> getFclist() {
        return fclist;
    }

    public void setFclist(List<fclist> fclist) {
        this.fclist = fclist;
    }

    /** One forum: id, name and the thread types a new thread can take. */
    public static class fclist {

        private String fid;
        private String fname;
        private List<ftype> ftypes;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getFname() {
            return fname;
        }

        public void setFname(String fname) {
            this.fname = fname;
        }

        public List<ftype> getFtypes() {
            return ftypes;
        }

        public void setFtypes(List<ftype> ftypes) {
            this.ftypes = ftypes;
        }
    }

    /** One thread type of a forum. */
    public static class ftype {

        private String ztid;
        private String name;

        public String getZtid() {
            return ztid;
        }

        public void setZtid(String ztid) {
            this.ztid = ztid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
