/*
 * Holds one entry's id, name, target and condition text, a conditionresult flag and a list of
 * DealListBean entries. The list is stored and returned by reference, not copied.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;
import java.util.List;

/**自动审批人
 */
public class DealPersonBean implements Serializable{

    private String condition;
    /**
     * A primitive boolean, so it reads false until setConditionresult(true) is called, whatever
     * condition holds; nothing here evaluates condition.
     */
    private boolean conditionresult;
    private String id;
    /**
     * Null until setList runs, so callers that iterate it must handle that case.
     */
    private List<DealListBean> list;
    private String name;
    private String target;

    public String getCondition() {
        return condition;
    }

    public String getId() {
        return id;
    }

    public List<DealListBean> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getTarget() {
        return target;
    }


    public boolean isConditionresult() {
        return conditionresult;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setConditionresult(boolean conditionresult) {
        this.conditionresult = conditionresult;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList(List<DealListBean> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTarget(String target) {
        this.target = target;
    }

}
