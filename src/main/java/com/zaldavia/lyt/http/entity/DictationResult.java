/*
 * Holds a dictation result as a list of Words, each holding a list of Cw pieces with w and sc
 * strings. The toString methods join every w in order to give the result text.
 */
package com.zaldavia.lyt.http.entity;

import java.util.List;

public class DictationResult {

    private String bg;
    private String ed;
    private String ls;
    private String sn;
    private List<Words> ws;

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getEd() {
        return ed;
    }

    public void setEd(String ed) {
        this.ed = ed;
    }

    public String getLs() {
        return ls;
    }

    public void setLs(String ls) {
        this.ls = ls;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public List<Words> getWs() {
        return ws;
    }

    public void setWs(List<Words> ws) {
        this.ws = ws;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Joins the text of each Words in list order; for example, Words holding "Hel" and then
        // "lo" give "Hello". A null ws throws NullPointerException here, and an empty list gives
        // "".
        for (Words words : ws) {
            sb.append(words.toString());
        }
        return sb.toString();
    }

    public static class Words {
        private String bg;
        private List<Cw> cw;

        public String getBg() {
            return bg;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public List<Cw> getCw() {
            return cw;
        }

        public void setCw(List<Cw> cw) {
            this.cw = cw;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Appends each Cw's w. A null cw list throws NullPointerException, and a Cw whose w is
            // null adds the text "null".
            for (Cw cw1 : cw) {
                sb.append(cw1.toString());
            }
            return sb.toString();
        }

        public static class Cw {
            private String sc;
            private String w;

            public String getSc() {
                return sc;
            }

            public void setSc(String sc) {
                this.sc = sc;
            }

            public String getW() {
                return w;
            }

            public void setW(String w) {
                this.w = w;
            }

            @Override
            public String toString() {
                // Returns w alone, so sc never appears in the joined text.
                return w;
            }
        }
    }


}
