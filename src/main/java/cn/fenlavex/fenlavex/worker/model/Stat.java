/*
 * Holds worker statistics: participation, processing and refusal counts as ints, and booking time,
 * bounty, hold time and sales as longs. Each field sits next to its getter and setter, and every
 * field starts at zero.
 */
package cn.fenlavex.fenlavex.worker.model;

public class Stat {

    /**
     * The counts are ints, so they hold smaller ranges than the long fields below.
     */
    private int participates;
    public int getParticipates() {
        return participates;
    }

    public void setParticipates(int participates) {
        this.participates = participates;
    }

    private int processing;
    public int getProcessing() {
        return processing;
    }

    public void setProcessing(int processing) {

        this.processing = processing;
    }

    private long bookTime;

    public long getBookTime() {
        return bookTime;
    }

    public void setBookTime(long bookTime) {
        this.bookTime = bookTime;
    }

    private long   bounty;

    public long getBounty() {
        return bounty;
    }

    public void setBounty(long bounty) {
        this.bounty = bounty;
    }

    private long holdTime;

    public long getHoldTime() {
        return holdTime;
    }

    public void setHoldTime(long holdTime) {
        this.holdTime = holdTime;
    }

    private int refuses;

    public int getRefuses() {
        return refuses;
    }

    public void setRefuses(int refuses) {
        this.refuses = refuses;
    }

    /**
     * A long, like Balance's sales field, but the two classes are not linked here.
     */
    private long sales;
    public long getSales() {
        return sales;
    }
    public void setSales(long sales) {
        this.sales = sales;
    }

}
