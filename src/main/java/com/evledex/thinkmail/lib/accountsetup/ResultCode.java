package com.evledex.thinkmail.lib.accountsetup;

/**
 * 返回码
 *
 */
public enum ResultCode {
    RESULTCODE_SUCCESS, // 操作成功

    RESULTCODE_FAIL, // 操作失败

    RESULTCODE_GETCERT,

    /* 参数错误返回码 */
    RESULTCODE_EMTPY, // 调用API时，输入的参数为空值

    RESULTCODE_EXIST, // 添加账号数AccountId已存在

    RESULTCODE_NOT_EXIST, // 要修改或删除的账号AccountId不存在

    RESULTCODE_INVALID, // 调用API传入的参数无效

    RESULTCODE_EXCEPTION, // API抛出异常
}
