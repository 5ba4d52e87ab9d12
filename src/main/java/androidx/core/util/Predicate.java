package androidx.core.util;

import android.annotation.SuppressLint;

import androidx.core.content.h_2;
import androidx.core.content.r_2;

import java.util.Objects;

/**
 * Represents a predicate (boolean-valued function) of one argument.
 *
 * <p>This is a functional interface whose functional method is {@link #test(T)}.
 *
 * @param <T> The type of the input to the predicate
 */
@SuppressLint("UnknownNullness")
public interface Predicate<T> {

    /**
     * Returns a predicate that is the negation of the supplied predicate.
     *
     * @param predicate predicate to negate
     * @param <T> the type of arguments to the specified predicate
     * @return a predicate that negates the {@code predicate}
     */
    @SuppressLint("MissingNullability")
    static <T extends Object> Predicate<T> not(@SuppressLint("MissingNullability") Predicate<? super T> predicate) {
        // Throws NullPointerException here, when the negation is built, rather than later when it
        // is first tested.
        Objects.requireNonNull(predicate);
        // The cast is sound because a predicate that accepts any supertype of T also accepts every
        // T.
        return (Predicate<T>) predicate.negate();
    }

    /**
     * Returns whether some object is null.
     *
     * @param o an object
     * @return {@code true} if {@code o == null}; otherwise {@code false}
     */
    static boolean c(Object o) {
        // True only for a null reference; any non-null object, including an empty one, gives
        // false.
        return Objects.isNull(o);
    }

    /**
     * Returns the negated result of the given predicate for an object.
     *
     * @param predicate the predicate to evaluate
     * @param o the input argument
     * @return {@code true} if the predicate does not match {@code o}
     */
    static boolean d(Predicate predicate, Object o) {
        // Throws NullPointerException if predicate is null, because test is called on it directly.
        return !predicate.test(o);
    }

    /**
     * Returns a predicate that tests whether its argument equals {@code target}.
     *
     * @param target the object to compare with
     * @param <T> the type of arguments to the predicate
     * @return a predicate that compares its argument with {@code target}
     */
    @SuppressLint("MissingNullability")
    static <T extends Object> Predicate<T> isEqual(@SuppressLint("MissingNullability") Object target) {
        // A null target gets its own predicate because the lambda would call equals on null.
        // Otherwise equality is decided by target.equals(t), never t.equals(target), so t may be
        // null.
        return (null == target)
                ? new h_2(2)
                : (t) -> target.equals(t);
    }

    /**
     * Returns a composed predicate that represents a short-circuiting logical AND of this predicate and another. When
     * evaluating the composed predicate, if this predicate is {@code false}, then the {@code other} predicate is not
     * evaluated.
     *
     * <p>Any exceptions thrown during evaluation of either predicate are relayed to the caller; if evaluation of this
     * predicate throws an exception, the {@code other} predicate will not be evaluated.
     *
     * @param other a predicate that will be logically-ANDed with this predicate
     * @return a composed predicate that represents the short-circuiting logical AND of this predicate and the {@code
     * other} predicate
     * @throws NullPointerException if other is null
     */
    @SuppressLint("MissingNullability")
    default Predicate<T> and(@SuppressLint("MissingNullability") Predicate<? super T> other) {
        // A null other fails when the predicates are composed, not when the result is first
        // tested.
        Objects.requireNonNull(other);
        return (t) -> test(t) && other.test(t);
    }

    /**
     * Returns a predicate that represents the logical negation of this predicate.
     *
     * @return a predicate that represents the logical negation of this predicate
     */
    @SuppressLint("MissingNullability")
    default Predicate<T> negate() {
        return new r_2(this, 1);
    }

    /**
     * Returns a composed predicate that represents a short-circuiting logical OR of this predicate and another. When
     * evaluating the composed predicate, if this predicate is {@code true}, then the {@code other} predicate is not
     * evaluated.
     *
     * <p>Any exceptions thrown during evaluation of either predicate are relayed to the caller; if evaluation of this
     * predicate throws an exception, the {@code other} predicate will not be evaluated.
     *
     * @param other a predicate that will be logically-ORed with this predicate
     * @return a composed predicate that represents the short-circuiting logical OR of this predicate and the {@code
     * other} predicate
     * @throws NullPointerException if other is null
     */
    @SuppressLint("MissingNullability")
    default Predicate<T> or(@SuppressLint("MissingNullability") Predicate<? super T> other) {
        // A null other fails when the predicates are composed, not when the result is first
        // tested.
        Objects.requireNonNull(other);
        return (t) -> test(t) || other.test(t);
    }

    /**
     * Evaluates this predicate on the given argument.
     *
     * @param value the input argument
     * @return {@code true} if the input argument matches the predicate, otherwise {@code false}
     */
    boolean test(T value);
}
