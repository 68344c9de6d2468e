package unnamed

/**
 * Returns an [EventStream] flowing the values of the original [EventStream] transformed
 * by the given [mapper] function, excluding `null`s.
 *
 * Works exactly like standard transforming operators, but will omit `null` values.
 *
 * @param T the type of items emitted by the source [EventStream].
 * @param R the type of items emitted by the resulting [EventStream].
 */

fun <T, R> EventStream<T>.mapOptional(mapper: ValueMapper<in T, out R>): EventStream<R> {
    // Boxing lets a null mapper result pass through the chain until filter drops it.
    return map { NullableBox(mapper.map2(it)) }
        .filter { it.hasValue() }
        .map { it.value }
}

/**
 * Returns a [DataStream] emitting the values of the original [DataStream] transformed
 * by the given [mapper] function, excluding `null`s.
 *
 * Works exactly like standard transforming operators, but will omit `null` values.
 *
 * @param T the type of items emitted by the source [DataStream].
 * @param R the type of items emitted by the resulting [DataStream].
 */

fun <T, R> DataStream<T>.mapOptional(mapper: ValueMapper<in T, out R>): DataStream<R> {
    // The same boxing as above, applied to a DataStream.
    return map { NullableBox(mapper.map2(it)) }
        .filter { it.hasValue() }
        .map { it.value }
}
