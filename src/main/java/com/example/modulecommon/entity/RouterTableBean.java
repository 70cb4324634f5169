/*
 * Holds a route table in two nested modules, each offering three video detail entries made of a
 * className string and a parame object that holds one videoid. Every level is a private field that
 * is read and written only through its getter and setter, and each getter returns null until its
 * setter has run. The field names begin with capitals so they match the keys in the sample
 * comments. All six parame classes hold the same single videoid field but are distinct types, so
 * one cannot be passed where another is expected.
 */
package com.example.modulecommon.entity;

public class RouterTableBean {




    /**
     * KJVideoDetailClass : {"className":"ViewController","parame":{"videoid":""}}
     * KJVideoDetailClass1 : {"className":"ViewController","parame":{"videoid":""}}
     * KJVideoDetailClass2 : {"className":"ViewController","parame":{"videoid":""}}
     */

    private KJHomeModuleBean KJHomeModule;
    /**
     * The second module uses a separate set of nested classes with an X suffix, although its shape
     * is the same as the first.
     */
    private KJHomeModule2Bean KJHomeModule2;

    /**
     * Returns the first module as stored, or null when it was never set.
     */
    public KJHomeModuleBean getKJHomeModule() {
        return KJHomeModule;
    }

    /**
     * Returns null until setKJHomeModule2 has run.
     */
    public KJHomeModule2Bean getKJHomeModule2() {
        return KJHomeModule2;
    }

    /**
     * Stores the reference as given, and passing null clears the module.
     */
    public void setKJHomeModule(KJHomeModuleBean KJHomeModule) {
        this.KJHomeModule = KJHomeModule;
    }

    public void setKJHomeModule2(KJHomeModule2Bean KJHomeModule2) {
        this.KJHomeModule2 = KJHomeModule2;
    }

    /**
     * First module, with three video detail entries keyed KJVideoDetailClass, KJVideoDetailClass1
     * and KJVideoDetailClass2, each typed by its own bean class.
     */
    public static class KJHomeModuleBean {
        /**
         * className : ViewController
         * parame : {"videoid":""}
         */

        private KJVideoDetailClassBean KJVideoDetailClass;
        /**
         * Typed KJVideoDetailClass1Bean, whose parame is a ParameBean.
         */
        private KJVideoDetailClass1Bean KJVideoDetailClass1;
        /**
         * Typed KJVideoDetailClass2Bean, whose parame is a ParameBeanX.
         */
        private KJVideoDetailClass2Bean KJVideoDetailClass2;

        /**
         * Reading a videoid takes three null checks in turn: this entry, then its parame, then the
         * string itself.
         */
        public KJVideoDetailClassBean getKJVideoDetailClass() {
            return KJVideoDetailClass;
        }

        public KJVideoDetailClass1Bean getKJVideoDetailClass1() {
            return KJVideoDetailClass1;
        }

        public KJVideoDetailClass2Bean getKJVideoDetailClass2() {
            return KJVideoDetailClass2;
        }

        /**
         * Setters store the reference passed in, so later changes to that object show through this
         * module.
         */
        public void setKJVideoDetailClass(KJVideoDetailClassBean KJVideoDetailClass) {
            this.KJVideoDetailClass = KJVideoDetailClass;
        }

        public void setKJVideoDetailClass1(KJVideoDetailClass1Bean KJVideoDetailClass1) {
            this.KJVideoDetailClass1 = KJVideoDetailClass1;
        }

        public void setKJVideoDetailClass2(KJVideoDetailClass2Bean KJVideoDetailClass2) {
            this.KJVideoDetailClass2 = KJVideoDetailClass2;
        }

        /**
         * Entry for KJVideoDetailClass, and its parame type ParameBeanXX is unique to this class.
         */
        public static class KJVideoDetailClassBean {
            /**
             * videoid :
             */

            private String className;
            /**
             * Null until setParame runs, so callers must check it before calling getVideoid.
             */
            private ParameBeanXX parame;

            /**
             * Returns the stored class name string, or null when it is unset.
             */
            public String getClassName() {
                return className;
            }

            public ParameBeanXX getParame() {
                return parame;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setParame(ParameBeanXX parame) {
                this.parame = parame;
            }

            /**
             * Holds only videoid and has no link back to the entry that owns it.
             */
            public static class ParameBeanXX {
                private String videoid;

                public String getVideoid() {
                    return videoid;
                }

                public void setVideoid(String videoid) {
                    this.videoid = videoid;
                }
            }
        }

        /**
         * Entry for KJVideoDetailClass2, paired with ParameBeanX.
         */
        public static class KJVideoDetailClass2Bean {
            /**
             * videoid :
             */

            private String className;
            private ParameBeanX parame;

            public String getClassName() {
                return className;
            }

            public ParameBeanX getParame() {
                return parame;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setParame(ParameBeanX parame) {
                this.parame = parame;
            }

            /**
             * Same shape as ParameBeanXX, yet a separate type.
             */
            public static class ParameBeanX {
                private String videoid;

                public String getVideoid() {
                    return videoid;
                }

                public void setVideoid(String videoid) {
                    this.videoid = videoid;
                }
            }
        }

        /**
         * Entry for KJVideoDetailClass1, paired with ParameBean.
         */
        public static class KJVideoDetailClass1Bean {
            /**
             * videoid :
             */

            private String className;
            private ParameBean parame;

            public String getClassName() {
                return className;
            }

            public ParameBean getParame() {
                return parame;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setParame(ParameBean parame) {
                this.parame = parame;
            }

            /**
             * Plain holder for videoid, which is null until setVideoid is called.
             */
            public static class ParameBean {
                private String videoid;

                public String getVideoid() {
                    return videoid;
                }

                public void setVideoid(String videoid) {
                    this.videoid = videoid;
                }
            }
        }
    }

    /**
     * Second module, with the same three keys as the first but built from the BeanX classes.
     */
    public static class KJHomeModule2Bean {
        /**
         * className : ViewController
         * parame : {"videoid":""}
         */

        private KJVideoDetailClassBeanX KJVideoDetailClass;
        /**
         * Typed KJVideoDetailClass1BeanX, whose parame is a ParameBeanXXX.
         */
        private KJVideoDetailClass1BeanX KJVideoDetailClass1;
        /**
         * Typed KJVideoDetailClass2BeanX, whose parame is a ParameBeanXXXX.
         */
        private KJVideoDetailClass2BeanX KJVideoDetailClass2;

        /**
         * Returns null until setKJVideoDetailClass has run on this module.
         */
        public KJVideoDetailClassBeanX getKJVideoDetailClass() {
            return KJVideoDetailClass;
        }

        public KJVideoDetailClass1BeanX getKJVideoDetailClass1() {
            return KJVideoDetailClass1;
        }

        public KJVideoDetailClass2BeanX getKJVideoDetailClass2() {
            return KJVideoDetailClass2;
        }

        public void setKJVideoDetailClass(KJVideoDetailClassBeanX KJVideoDetailClass) {
            this.KJVideoDetailClass = KJVideoDetailClass;
        }

        public void setKJVideoDetailClass1(KJVideoDetailClass1BeanX KJVideoDetailClass1) {
            this.KJVideoDetailClass1 = KJVideoDetailClass1;
        }

        public void setKJVideoDetailClass2(KJVideoDetailClass2BeanX KJVideoDetailClass2) {
            this.KJVideoDetailClass2 = KJVideoDetailClass2;
        }

        /**
         * Entry for KJVideoDetailClass in the second module, paired with ParameBeanXXXXX.
         */
        public static class KJVideoDetailClassBeanX {
            /**
             * videoid :
             */

            private String className;
            private ParameBeanXXXXX parame;

            public String getClassName() {
                return className;
            }

            /**
             * Returns the ParameBeanXXXXX object itself, so edits made through it change this
             * entry.
             */
            public ParameBeanXXXXX getParame() {
                return parame;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setParame(ParameBeanXXXXX parame) {
                this.parame = parame;
            }

            /**
             * Holds the same single videoid field as every other parame class here.
             */
            public static class ParameBeanXXXXX {
                private String videoid;

                public String getVideoid() {
                    return videoid;
                }

                public void setVideoid(String videoid) {
                    this.videoid = videoid;
                }
            }
        }

        /**
         * Entry for KJVideoDetailClass2 in the second module, paired with ParameBeanXXXX.
         */
        public static class KJVideoDetailClass2BeanX {
            /**
             * videoid :
             */

            private String className;
            private ParameBeanXXXX parame;

            public String getClassName() {
                return className;
            }

            public ParameBeanXXXX getParame() {
                return parame;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setParame(ParameBeanXXXX parame) {
                // Replaces the parame reference, and the previous object is no longer reachable
                // from this entry.
                this.parame = parame;
            }

            public static class ParameBeanXXXX {
                private String videoid;

                public String getVideoid() {
                    return videoid;
                }

                public void setVideoid(String videoid) {
                    this.videoid = videoid;
                }
            }
        }

        /**
         * Entry for KJVideoDetailClass1 in the second module, paired with ParameBeanXXX.
         */
        public static class KJVideoDetailClass1BeanX {
            /**
             * videoid :
             */

            private String className;
            private ParameBeanXXX parame;

            public String getClassName() {
                return className;
            }

            public ParameBeanXXX getParame() {
                return parame;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            /**
             * Accepts only a ParameBeanXXX, so a ParameBeanXXXX with the same videoid will not
             * compile here.
             */
            public void setParame(ParameBeanXXX parame) {
                this.parame = parame;
            }

            public static class ParameBeanXXX {
                private String videoid;

                public String getVideoid() {
                    return videoid;
                }

                public void setVideoid(String videoid) {
                    this.videoid = videoid;
                }
            }
        }
    }
}
