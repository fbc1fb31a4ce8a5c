/*
 * Callback contract delivering either a typed result on success or an exception.
 */
package drametec.news.thearunachaltimes18;

public interface GetCallback<T>{
    public void onSuccess(T response);
    public void onFailure(Exception e);
}
