package dev.j_a.ide.lsp.api.serverCapabilities

import org.eclipse.lsp4j.ServerCapabilities
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps what one language server supports: the capabilities that it declared and the registrations
 * that it made since. Create one for each running server.
 */
class ServerCapabilitiesStoreImpl : ServerCapabilitiesStore {
  /** Options are kept as they arrived and read into the request's type when it is looked up. */
  private class DynamicRegistration(val id: String?, val method: String, val options: Any?)

  /**
   * Lookups iterate a snapshot, so a register or unregister during get leaves that lookup
   * unchanged.
   */
  private val registrations = CopyOnWriteArrayList<DynamicRegistration>()
  private val listeners = ConcurrentHashMap<String, MutableList<ServerCapabilitiesListener>>()

  @Volatile
  override var staticCapabilities: ServerCapabilities = ServerCapabilities()
    private set

  override val isEmpty: Boolean
    get() = staticCapabilities == ServerCapabilities() && registrations.isEmpty()

  override fun init(capabilities: ServerCapabilities) {
    staticCapabilities = capabilities
  }

  override fun register(id: String?, method: String, options: Any?) {
    // Duplicate ids are kept side by side; unregister then removes every entry with that id and
    // method.
    registrations += DynamicRegistration(id, method, options)
    changed(method)
  }

  override fun unregister(id: String, method: String) {
    // Listeners hear only of real removals; an unknown id notifies nobody.
    if (registrations.removeIf { it.id == id && it.method == method }) {
      changed(method)
    }
  }

  override fun <T : Any> get(capability: ServerRequest<T>): Registrations<T> {
    // Static options go first, so findOptions prefers them over registrations.
    val staticOptions = capability.getStaticServerCapabilities(staticCapabilities)?.let(capability::convertStaticOptions)
    val dynamicOptions = capability.getDynamicOptionsType()?.let { type ->
      registrations.filter { it.method == capability.registrationMethod }.map { readOptions(it.options, type) }
    }
    return RegistrationsImpl(listOfNotNull(staticOptions) + dynamicOptions.orEmpty())
  }

  override fun addListener(request: ServerRequest<*>, listener: ServerCapabilitiesListener) {
    listeners.computeIfAbsent(request.registrationMethod) { CopyOnWriteArrayList() } += listener
  }

  private fun changed(method: String) {
    listeners[method]?.forEach { it.serverCapabilitiesChanged(this, method) }
  }
}
