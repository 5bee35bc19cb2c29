package serializers

import com.appmattus.certificatetransparency.internal.loglist.model.v3.State
import kotlinx.serialization.json.JsonTransformingSerializer

/**
 * Delegates all work to the generated State serializer passed to JsonTransformingSerializer.
 */
internal class StateSerializer : JsonTransformingSerializer<State>(State.serializer())
