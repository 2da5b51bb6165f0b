/*
 * Holds one upload path per event type as string constants, each equal to its own field name.
 * Start appends a path to DataAnalySdkInit.hostURL. The batch upload passes the stored event name
 * as the path, so an event's name and its path must be the same string.
 */
package com.galvovex.sdk;

/**
 * The paths of the analysis host's upload interfaces, one per event type; they follow
 * DataAnalySdkInit.hostURL.
 */
public class UrlContents {
	public static final String appinit = "appinit";
	public static final String appclose = "appclose";
	public static final String columnclick = "columnclick";
	public static final String articleclick = "articleclick";
	public static final String articleview = "articleview";
	public static final String articlecomment = "articlecomment";
	public static final String articleshare = "articleshare";
	public static final String articlefavorite = "articlefavorite";
	public static final String articlereturn = "articlereturn";
	public static final String nofavarticle = "nofavarticle";
	public static final String articlelike = "articlelike";
	public static final String rec = "rec";
	public static final String keywords = "keywords";
	public static final String historyrecs = "historyrecs";
	public static final String recshow = "recshow";
	public static final String article = "article";
}
