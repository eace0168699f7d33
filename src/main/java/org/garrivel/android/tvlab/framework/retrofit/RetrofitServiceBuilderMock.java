package org.garrivel.android.tvlab.framework.retrofit;

/**
 * Builder that returns a prepared mock instead of building a service.
 */
public class RetrofitServiceBuilderMock<T> extends RetrofitServiceBuilder<T> {

    /**
     * Mock builder for tests: build returns the mock given here in place of a real service,
     * whatever that service is.
     */
    private final T retrofitApiMock;

    public RetrofitServiceBuilderMock(T retrofitApiMock) {
        this.retrofitApiMock = retrofitApiMock;
    }

    @Override
    public T build() {
        return retrofitApiMock;
    }
}
