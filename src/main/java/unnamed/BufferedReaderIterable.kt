/*
 * Exposes a BufferedReader's lines as a lazy Sequence: hasNext reads one line ahead and next hands
 * it out. Every iterator() shares the same reader, so a second pass continues where the first
 * stopped.
 */
package unnamed

import java.io.BufferedReader
import java.util.NoSuchElementException

class BufferedReaderIterable(private val reader: BufferedReader) : Sequence<String> {
    override fun iterator(): Iterator<String> {
        return object : Iterator<String> {
            private var nextLine: String? = null

            private var endReached = false

            override fun hasNext(): Boolean {
                // Reads only when no line is pending, so repeated hasNext calls skip nothing.
                // After readLine returns null, endReached blocks further reads.
                if (nextLine == null && !endReached) {
                    nextLine = reader.readLine()

                    if (nextLine == null) {
                        endReached = true
                    }
                }

                return nextLine != null
            }

            override fun next(): String {
                if (!hasNext()) {
                    throw NoSuchElementException()
                }

                val returnVal = nextLine!!
                nextLine = null

                return returnVal
            }
        }
    }
}
