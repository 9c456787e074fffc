package com.m3839.sdk.achievement;

/**
 * 成就增加返回的数据
 */
public final class IncrementData {
}
