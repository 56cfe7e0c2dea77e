/**
 * Holds an opcode number, set in the constructor and returned by getOpcodeId, plus static
 * counters. It also hosts createByOpcode, a factory mapping type ids 0 to 39 onto forty distinct
 * TextureOperation handler classes by a chain of inequality tests in ascending id order. toString
 * always throws IllegalStateException.
 */
final class OutgoingOpcode {
   int opcodeId;
   static int createCount = 0;
   static int toStringCount;
   static int lookupCount;
   static int clipLeft = 0;
   static int spareCount;

   @Override
   public final String toString() {
      ++toStringCount;
      // Any implicit string conversion, such as concatenation or logging, fails here after the
      // count.
      throw new IllegalStateException();
   }

   // Creates a new handler for the given type id; unknown ids give null.
   static final TextureOperation createByOpcode(int marker, int id) {
      ++lookupCount;
      if(marker != 39) {
         createByOpcode(61, 74);
      }

      // Each matching id builds a fresh object on every call. The number in a handler's class name
      // is not its id.
      if(id != 0) {
         if(id != 1) {
            if(id != 2) {
               if(id != 3) {
                  if(id != 4) {
                     if(id != 5) {
                        if(id != 6) {
                           if(id != 7) {
                              if(id != 8) {
                                 if(id != 9) {
                                    if(id != 10) {
                                       if(id != 11) {
                                          if(id != 12) {
                                             if(id != 13) {
                                                if(id != 14) {
                                                   if(id != 15) {
                                                      if(id != 16) {
                                                         if(id != 17) {
                                                            if(id != 18) {
                                                               if(id != 19) {
                                                                  if(id != 20) {
                                                                     if(id != 21) {
                                                                        if(id != 22) {
                                                                           if(id != 23) {
                                                                              if(id != 24) {
                                                                                 if(id != 25) {
                                                                                    if(id != 26) {
                                                                                       if(id != 27) {
                                                                                          if(id != 28) {
                                                                                             if(id != 29) {
                                                                                                if(id != 30) {
                                                                                                   if(id != 31) {
                                                                                                      if(id != 32) {
                                                                                                         if(id != 33) {
                                                                                                            if(id != 34) {
                                                                                                               if(id != 35) {
                                                                                                                  if(id != 36) {
                                                                                                                     if(id != 37) {
                                                                                                                        if(id != 38) {
                                                                                                                           if(id != 39) {
                                                                                                                              // Reached for any id outside 0 to 39, negatives
                                                                                                                              // included.
                                                                                                                              return null;
                                                                                                                           } else {
                                                                                                                              // Reached only for id 39; id 18 gets the subclass
                                                                                                                              // OpcodeHandler19Sub1 instead.
                                                                                                                              return new OpcodeHandler19();
                                                                                                                           }
                                                                                                                        } else {
                                                                                                                           // Reached only for id 38.
                                                                                                                           return new OpcodeHandler29();
                                                                                                                        }
                                                                                                                     } else {
                                                                                                                        // Reached only for id 37.
                                                                                                                        return new OpcodeHandler18();
                                                                                                                     }
                                                                                                                  } else {
                                                                                                                     // Reached only for id 36.
                                                                                                                     return new OpcodeHandler37();
                                                                                                                  }
                                                                                                               } else {
                                                                                                                  // Reached only for id 35.
                                                                                                                  return new OpcodeHandler7();
                                                                                                               }
                                                                                                            } else {
                                                                                                               // Reached only for id 34.
                                                                                                               return new OpcodeHandler30();
                                                                                                            }
                                                                                                         } else {
                                                                                                            // Reached only for id 33.
                                                                                                            return new OpcodeHandler5();
                                                                                                         }
                                                                                                      } else {
                                                                                                         // Reached only for id 32.
                                                                                                         return new OpcodeHandler6();
                                                                                                      }
                                                                                                   } else {
                                                                                                      // Reached only for id 31.
                                                                                                      return new OpcodeHandler28();
                                                                                                   }
                                                                                                } else {
                                                                                                   // Reached only for id 30.
                                                                                                   return new OpcodeHandler25();
                                                                                                }
                                                                                             } else {
                                                                                                // Reached only for id 29.
                                                                                                return new OpcodeHandler12();
                                                                                             }
                                                                                          } else {
                                                                                             // Reached only for id 28.
                                                                                             return new OpcodeHandler17();
                                                                                          }
                                                                                       } else {
                                                                                          // Reached only for id 27.
                                                                                          return new OpcodeHandler38();
                                                                                       }
                                                                                    } else {
                                                                                       // Reached only for id 26.
                                                                                       return new OpcodeHandler1();
                                                                                    }
                                                                                 } else {
                                                                                    // Reached only for id 25.
                                                                                    return new OpcodeHandler34();
                                                                                 }
                                                                              } else {
                                                                                 // Reached only for id 24.
                                                                                 return new OpcodeHandler2();
                                                                              }
                                                                           } else {
                                                                              // Reached only for id 23.
                                                                              return new OpcodeHandler22();
                                                                           }
                                                                        } else {
                                                                           // Reached only for id 22.
                                                                           return new OpcodeHandler33();
                                                                        }
                                                                     } else {
                                                                        // Reached only for id 21.
                                                                        return new OpcodeHandler10();
                                                                     }
                                                                  } else {
                                                                     // Reached only for id 20.
                                                                     return new OpcodeHandler4();
                                                                  }
                                                               } else {
                                                                  // Reached only for id 19.
                                                                  return new OpcodeHandler35();
                                                               }
                                                            } else {
                                                               // Reached only for id 18, the subclass variant of
                                                               // the handler id 39 uses.
                                                               return new OpcodeHandler19Sub1();
                                                            }
                                                         } else {
                                                            // Reached only for id 17.
                                                            return new OpcodeHandler20();
                                                         }
                                                      } else {
                                                         // Reached only for id 16.
                                                         return new OpcodeHandler11();
                                                      }
                                                   } else {
                                                      // Reached only for id 15.
                                                      return new OpcodeHandler16();
                                                   }
                                                } else {
                                                   // Reached only for id 14.
                                                   return new OpcodeHandler39();
                                                }
                                             } else {
                                                // Reached only for id 13.
                                                return new OpcodeHandler15();
                                             }
                                          } else {
                                             // Reached only for id 12.
                                             return new OpcodeHandler26();
                                          }
                                       } else {
                                          // Reached only for id 11.
                                          return new OpcodeHandler27();
                                       }
                                    } else {
                                       // Reached only for id 10.
                                       return new OpcodeHandler9();
                                    }
                                 } else {
                                    // Reached only for id 9.
                                    return new OpcodeHandler24();
                                 }
                              } else {
                                 // Reached only for id 8.
                                 return new OpcodeHandler14();
                              }
                           } else {
                              // Reached only for id 7.
                              return new OpcodeHandler21();
                           }
                        } else {
                           // Reached only for id 6.
                           return new OpcodeHandler32();
                        }
                     } else {
                        // Reached only for id 5.
                        return new OpcodeHandler8();
                     }
                  } else {
                     // Reached only for id 4.
                     return new OpcodeHandler3();
                  }
               } else {
                  // Reached only for id 3.
                  return new OpcodeHandler13();
               }
            } else {
               // Reached only for id 2.
               return new OpcodeHandler36();
            }
         } else {
            // Reached only for id 1.
            return new OpcodeHandler23();
         }
      } else {
         // Reached only for id 0, the first test.
         return new OpcodeHandler31();
      }
   }

   final int getOpcodeId(int marker) {
      return this.opcodeId;
   }

   OutgoingOpcode(int opcodeId, int size) {
      this.opcodeId = opcodeId;
   }
}
