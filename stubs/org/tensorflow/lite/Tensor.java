/*
 * Stand-in for TensorFlow Lite's Tensor (see Interpreter.java): one output tensor's data.
 */
package org.tensorflow.lite;

import java.nio.ByteBuffer;

public final class Tensor {
    private final ByteBuffer data;

    Tensor(ByteBuffer data) {
        this.data = data;
    }

    public ByteBuffer asReadOnlyBuffer() {
        return data.asReadOnlyBuffer().order(data.order());
    }
}
