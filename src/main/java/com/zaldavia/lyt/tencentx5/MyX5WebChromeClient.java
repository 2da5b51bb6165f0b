/*
 * Declares an empty class with no fields or methods.
 */
package com.zaldavia.lyt.tencentx5;

public class MyX5WebChromeClient {
}
