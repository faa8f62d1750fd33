package com.solrotec.rzgt.bean;

import java.io.Serializable;

/**
 * One outgoing line of the OA workflow (下一流程对象节点): its target node, and a 1/2 toggle flag
 * that the handler list flips on each tap.
 */
public class OaNextLineBean implements Serializable {
	private OaNextTarBean target;
	private int i;

	public OaNextTarBean getTarget() {
		return target;
	}

	public int getI() {
		return i;
	}

	public void setI(int i) {
		this.i = i;
	}
}
