package cn.evledex.calendar.config;

/**
 * 服务器模式
 */
public enum ServerMode {
    /**
     * 开发环境
     */
    DEBUG,
    /**
     * 测试环境
     */
    TEST,
    /**
     * 生产环境
     */
    RELEASE
}
