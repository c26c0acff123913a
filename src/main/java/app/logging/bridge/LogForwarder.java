/*
 * Forwards warn, error and debug events to a sink, swapping the caller's text for the fixed
 * message mapped to the event's source. Info events and sources missing from the map write
 * nothing.
 */
package app.logging.bridge;

import java.util.Map;

public final class LogForwarder implements LogListener {

   public final Map<LogSource, LogMessages> entries;
   public final LogSink logger;


   public LogForwarder(LogSink logger, Map<LogSource, LogMessages> entries) {
      this.entries = entries;
      this.logger = logger;
   }

   @Override
   public final void info(LogSource source, String message) {}

   @Override
   public final void warn(LogSource source, String message) {
      // The incoming message is ignored. Only the mapped entry's warningMessage reaches the sink,
      // and the error throwable below is dropped the same way.
      if(this.entries.containsKey(source)) {
         this.logger.write(this.entries.get(source).warningMessage);
      }
   }

   @Override
   public final void error(LogSource source, String message, Throwable error) {
      if(this.entries.containsKey(source)) {
         this.logger.write(this.entries.get(source).errorMessage);
      }
   }

   @Override
   public final void debug(LogSource source, String message) {
      if(this.entries.containsKey(source)) {
         this.logger.write(this.entries.get(source).debugMessage);
      }
   }
}
