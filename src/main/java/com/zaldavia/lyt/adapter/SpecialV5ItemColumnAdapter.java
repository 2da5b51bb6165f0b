/*
 * Declares an empty class with no fields or methods.
 */
package com.zaldavia.lyt.adapter;

public class SpecialV5ItemColumnAdapter {
}
