// Stand-in for the sign-in SDK (not rebuilt): it holds no account unless a test gives it one.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
