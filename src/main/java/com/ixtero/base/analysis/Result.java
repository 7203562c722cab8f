package com.ixtero.base.analysis;

import com.ixtero.base.model.BaseResult;

/**
 * 返回结果的公共部分（code、message），与 BaseResult 相同
 */
public class Result extends BaseResult {
}
