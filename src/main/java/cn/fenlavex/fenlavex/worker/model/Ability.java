/*
 * A serializable holder for one skill name, readable only through getName.
 */
package cn.fenlavex.fenlavex.worker.model;

import java.io.Serializable;

/**
 * 师傅的技能，User.abilities 中的一项
 */
public class Ability implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
