/*
 * Holds the result of an image upload as a document id and a URL string, both stored and returned
 * unchanged.
 */
package cn.fenlavex.fenlavex.worker.model;

public class UpLoadImage {
    private String docid;
    private String url;

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDocid() {
        return docid;
    }

    public String getUrl() {
        return url;
    }
}
