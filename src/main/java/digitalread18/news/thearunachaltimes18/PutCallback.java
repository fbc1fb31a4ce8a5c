/*
 * Reports an operation's outcome: onSuccess, or onFailure carrying the exception.
 */
package digitalread18.news.thearunachaltimes18;

public interface PutCallback {

    void onSuccess();

    void onFailure(Exception exception);


}
