package com.norrivex.xwlx;

/**
 * 所有和本启动游戏相关的SDK操作 必须实现这个接口
 * 注意：实现了这个接口，就必须实现接口函数
 */
public interface ISDK {
    /**
     * 初始化
     */
    void Init();

    /**
     * 弹出对话框
     * @param dialogData 按钮文字和提示内容，以空格分隔
     */
    void PopupDialog(String dialogData);

    /**
     * 游戏退出
     */
    void Exit();

    /**
     * 设置是否屏蔽推送
     * @param push
     */
    void ShieldPush(String push);

    /**
     * 登录
     */
    void Login();

    /**
     * 充值
     * @param order 订单参数（JSON）
     */
    void Pay(String order);
}
