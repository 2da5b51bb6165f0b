// Stand-in for the yzq ZXing scanner's Constant: the result extra that holds the scanned text.
package com.yzq.zxinglibrary.common;

public class Constant {

    public static final String CODED_CONTENT = "codedContent";
}
