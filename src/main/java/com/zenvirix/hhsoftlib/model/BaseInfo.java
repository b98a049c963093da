package com.zenvirix.hhsoftlib.model;

import java.io.Serializable;

/**
 * 数据实体基类（可序列化，可通过 Intent 传递）。
 */
public class BaseInfo implements Serializable {
}
