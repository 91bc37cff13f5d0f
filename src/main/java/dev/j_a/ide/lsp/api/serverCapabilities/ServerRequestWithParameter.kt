package dev.j_a.ide.lsp.api.serverCapabilities

/**
 * A request that is exposed to IntelliJ and takes a parameter.
 */
interface ServerRequestWithParameter<I : Any, D : Any> : ServerRequest<D> {
  /**
   * Type of the parameter for this request. This may be needed to dispatch the request to the correct target.
   *
   * @return parameter/input type for this request
   */
  val parameterType: Class<I>?
}
