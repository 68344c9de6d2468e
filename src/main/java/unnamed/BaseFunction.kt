package unnamed

// Kotlin's base function type under the name the function-interface copies (Function12) extend.
typealias BaseFunction<R> = Function<R>
