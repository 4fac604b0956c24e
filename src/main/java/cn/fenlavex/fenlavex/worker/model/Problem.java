/*
 * Describes one selectable repair problem: an id, its text, a list of stuff strings, and a
 * selection flag that starts false and changes only through setSelectFlag. It implements
 * Serializable.
 */
package cn.fenlavex.fenlavex.worker.model;

import java.io.Serializable;
import java.util.List;

public class Problem implements Serializable {
    private String id;
    private String problem;
    /**
     * getStuff returns this same list, so a caller's changes show through here. It is null until
     * set.
     */
    private List<String> stuff;
    //是否已选
    private boolean selectFlag=false;

    public boolean getSelectFlag() {
        return selectFlag;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public void setStuff(List<String> stuff) {
        this.stuff = stuff;
    }

    public String getId() {
        return id;
    }

    public String getProblem() {
        return problem;
    }

    public List<String> getStuff() {
        return stuff;
    }


}
