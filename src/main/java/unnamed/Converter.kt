/*
 * Generic one-way conversion from a From value to a To value.
 */
package unnamed

interface Converter<From, To> {
  fun convert(value: From): To
}
