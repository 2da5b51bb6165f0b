// Stand-in for the old Weibo SDK's share-response handler (obfuscated name g). No Weibo app answers here,
// so it is never called back.
package com.sina.weibo.sdk.api.a;

public interface g {
}
