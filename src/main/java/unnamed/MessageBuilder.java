package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;

/** The FlatBuffers builder under the name JuiceInterfaceImpl writes its requests with. */
public class MessageBuilder extends FlatBufferBuilder {
    public MessageBuilder(int initialSize) {
        super(initialSize);
    }
}
