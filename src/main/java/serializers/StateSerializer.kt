package serializers

import com.appmattus.certificatetransparency.internal.loglist.model.v3.State
import q9.a0_2

/**
 * Delegates all work to the generated State serializer passed to a0_2.
 */
class StateSerializer : a0_2<State>(State.serializer())
