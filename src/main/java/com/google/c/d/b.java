package com.google.c.d;

import com.google.gson.JsonPrimitive;
import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.util.Iterator;
import java.util.Map;

/**
 * Turns a pending object member name into a string value so the caller can read the name with
 * string-reading methods.
 */
final class b extends JsonReaderInternalAccess {
    @Override public final void promoteNameToValue(JsonReader reader){
        if (reader instanceof JsonTreeReader) {
            ((JsonTreeReader)reader).expect(JsonToken.NAME);
            // Tree readers keep an iterator of object entries on the stack; the value is pushed
            // before the name, so the name is read first and the value next.
            Map.Entry entry = (Map.Entry)((Iterator)((JsonTreeReader)reader).peekStack())
              .next();
            ((JsonTreeReader)reader).stack.add(entry
              .getValue());
            ((JsonTreeReader)reader).stack.add(new JsonPrimitive(
              (String)entry.getKey()));
            return;
        }
        int peeked;
        // Zero means no token has been peeked yet, so the next one is peeked now.
        if ((peeked = reader.peeked) == 0) {
            peeked = reader.doPeek();
        }
        // a pending name token is turned into the matching string token
        if (peeked == 13)
        {
            reader.peeked = 9;
            return;
        }
        if (peeked == 12)
        {
            reader.peeked = 8;
            return;
        }
        if (peeked == 14)
        {
            reader.peeked = 10;
            return;
        }

        // Anything other than the three name forms is not a member name, so the reader is left
        // unchanged.
        throw new IllegalStateException(
          "Expected a name but was " + reader.peek() + "  at line " + reader.getLineNumber() + " column " + reader.getColumnNumber());
    }
}
