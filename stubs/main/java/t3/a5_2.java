// Stand-in (stubs/): the measurement (analytics) SDK's event-listener type, shrunk name t3.a5_2, base of
// app.measurement.EventListenerRegistrar.OnEventListener. The SDK's internals cannot be had; nothing calls a member of it.
package t3;

public interface a5_2 {
}
