package cn.evledex.calendar.ui.entity;

/**
 * 提醒提前量: beforeType -1 不提醒, 0 分钟, 1 小时, 2 天, 3 周; beforeTime 为数量
 */
public class IntervalDescriptor {
	private static final String[] UNITS = { "分钟", "小时", "天", "周" };

	private final int beforeType;
	private final String beforeTime;

	public IntervalDescriptor(int beforeType, String beforeTime) {
		this.beforeType = beforeType;
		this.beforeTime = beforeTime;
	}

	public int getBeforeType() {
		return beforeType;
	}

	public String getBeforeTime() {
		return beforeTime;
	}

	@Override
	public String toString() {
		if (beforeType < 0 || beforeType >= UNITS.length) {
			return "不提醒";
		}
		if ("0".equals(beforeTime)) {
			return "准时提醒";
		}
		return "提前" + beforeTime + UNITS[beforeType];
	}
}
