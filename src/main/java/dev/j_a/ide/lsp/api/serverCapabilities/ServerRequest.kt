package dev.j_a.ide.lsp.api.serverCapabilities

/**
 * A request that is exposed to IntelliJ.
 */
sealed interface ServerRequest<D : Any> {
  /**
   * The method used to invoke this request.
   */
  val method: String

  /**
   * The method used for handling dynamic registration in [ServerCapabilitiesStore].
   */
  val registrationMethod: String

  /**
   * Whether calls to this request should show progress in the IDE.
   */
  val showProgress: Boolean

  /**
   * Get the options information for this request from the server capabilities
   *
   * @param capabilities generic server capabilities
   * @return options or `null`
   */
  fun getStaticServerCapabilities(capabilities: Any): Any?

  /**
   * Type of the dynamic registration options for this request
   *
   * @return dynamic options type for this request
   */
  fun getDynamicOptionsType(): Class<D>?

  /**
   * Map static server capabilities information (as per [ServerRequest.getStaticServerCapabilities])
   * to the dynamic registration options (as per [ServerRequest.getDynamicOptionsType]).
   *
   * @return static options or `null` if [ServerRequest.getStaticServerCapabilities] does
   * not return static options
   */
  fun convertStaticOptions(staticOptions: Any): D?
}
