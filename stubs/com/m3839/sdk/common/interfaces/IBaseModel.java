// Stand-in for the HYKB common library (outside code that can't be had): a small working replacement
// of the models' marker type.
package com.m3839.sdk.common.interfaces;

public interface IBaseModel {
}
