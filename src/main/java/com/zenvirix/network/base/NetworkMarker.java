package com.zenvirix.network.base;

// 空的标记接口
public interface NetworkMarker {}
