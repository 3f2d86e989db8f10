-- A post (职能) of company companyid kept: post id renamed (and its head headuserid), or with no id a new one after the highest.
insert or replace into Post (id, companyid, parentid, sname, headuserid)
    values (case :id when '' then (select ifnull(max(id), 0) + 1 from Post where companyid in (:companyid, '0')) else cast(:id as integer) end,
        :companyid, ifnull(nullif(:parentid, ''), '0'), :sname, :headuserid)
