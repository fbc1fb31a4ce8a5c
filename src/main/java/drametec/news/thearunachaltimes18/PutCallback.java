/*
 * Callback pair reporting whether an operation succeeded or failed with an exception.
 */
package drametec.news.thearunachaltimes18;

public interface PutCallback {
    void onSuccess();
    void onFailure(Exception e);
}
