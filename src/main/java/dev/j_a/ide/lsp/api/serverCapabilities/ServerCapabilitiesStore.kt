package dev.j_a.ide.lsp.api.serverCapabilities

import org.eclipse.lsp4j.Registration
import org.eclipse.lsp4j.ServerCapabilities
import org.eclipse.lsp4j.Unregistration

interface ServerCapabilitiesStore {
  val isEmpty: Boolean

  /**
   * The static capabilities as returned by the server.
   *
   *
   * Unlike [ServerCapabilitiesStore.get], the returned capabilities do not take dynamic registrations
   * into account.
   *
   * @return the static capabilities of the server.
   * @see register
   */
  val staticCapabilities: ServerCapabilities

  /**
   * Sets the static capabilities that [staticCapabilities] returns and that [get] combines with
   * dynamic registrations.
   */
  fun init(capabilities: ServerCapabilities)

  fun register(id: String?, method: String, options: Any?)

  /**
   * Unpacks an LSP client/registerCapability entry; the id may be null here.
   */
  fun register(registration: Registration) {
    register(registration.id, registration.method, registration.registerOptions)
  }

  fun unregister(id: String, method: String)

  /**
   * Unpacks an LSP client/unregisterCapability entry, matched by id and method.
   */
  fun unregister(registration: Unregistration) {
    unregister(registration.id, registration.method)
  }

  /**
   * Uses the request's registration method, which may differ from the method used to invoke it.
   */
  fun unregister(id: String, method: ServerRequest<*>) {
    unregister(id, method.registrationMethod)
  }

  /**
   * Get the field/registration for the given feature
   *
   * @param T the feature type for the registration
   * @param capability the feature that the requested registration is associated with
   * @return the registration object for the given feature
   */
  operator fun <T : Any> get(capability: ServerRequest<T>): Registrations<T>

  /**
   * Check if the feature is available without regard to a specific file or language.
   *
   * @param feature feature to check for
   * @return `true` if the feature is available for the "global"/"generic" server state
   */
  @Deprecated("Don't use")
  fun contains(feature: ServerFeature): Boolean {
    // Null file and language ID ask about the global server state, not any single file.
    return feature.isAvailable(this, null, null)
  }

  /**
   * The listener is tied to one request, so changes for other methods need their own listeners.
   */
  fun addListener(request: ServerRequest<*>, listener: ServerCapabilitiesListener)
}
