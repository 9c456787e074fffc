// Stand-in for the HYKB common library (outside code that can't be had): a small working replacement
// of the error that a view is shown with.
package com.m3839.sdk.common.bean;

public class ErrorBean {
}
