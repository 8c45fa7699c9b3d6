// Stand-in for the SDK's base of case handlers.
package app.core;

public abstract class BaseCaseHandler<T> {
}
