/*
 * Receives either a result of type T or the failure's exception.
 */
package digitalread18.news.thearunachaltimes18;

public interface GetCallback<T> {
    void onSuccess(T data);
    void onFailure(Exception e);
}
