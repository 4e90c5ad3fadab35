package cn.renreria.task;

/**
 * 异步请求的优先级
 */
public enum Priority {
	//声明的顺序就是枚举的序号
	UI_TOP, UI_NORMAL, UI_LOW, DEFAULT, BG_TOP, BG_NORMAL, BG_LOW

}
