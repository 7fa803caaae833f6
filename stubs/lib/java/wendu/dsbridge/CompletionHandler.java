package wendu.dsbridge;

/**
 * Part of the DSBridge stand-in: how an asynchronous bridge method answers the page's call.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
